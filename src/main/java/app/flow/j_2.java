package app.flow;

/** State of a suspended {@code collect} call; {@link #invokeSuspend} resumes it. */
public final class j_2 extends z2.c_2 {
    public Object a;
    public int b;
    public G.j_2 d;
    public e_2 e;
    public S2.k_2 i;
    public final G.j_2 c;

    public j_2(G.j_2 flow, x2.d_2 completion) {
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
