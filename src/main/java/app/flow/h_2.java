package app.flow;

/** State of a suspended {@code collect} call; {@link #invokeSuspend} resumes it. */
public final class h_2 extends z2.c_2 {
    public Object a;
    public int b;
    public Object d;
    public e_2 e;
    public final i_2 c;

    public h_2(i_2 flow, x2.d_2 completion) {
        super(completion);
        c = flow;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.a = result;
        // Sets the sign bit of b, keeping the lower bits, before collect is re-entered with a null
        // collector and this state.
        b |= 0x80000000;
        return c.collect(null, this);
    }
}
