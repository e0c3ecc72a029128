package app.flow;

/** State of a suspended {@code collect} call; {@link #invokeSuspend} resumes it. */
public final class a_2 extends z2.c_2 {
    public S2.k_2 a;
    public Object b;
    public int d;
    public final A1.c_2 c;

    public a_2(A1.c_2 flow, x2.d_2 completion) {
        super(completion);
        c = flow;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.b = result;
        // Sets the sign bit of d, leaving the lower bits as they were, before passing this state
        // back to collect.
        d |= 0x80000000;
        return c.collect(null, this);
    }
}
