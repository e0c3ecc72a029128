package app.flow;

/** State of a suspended {@code emit} call; {@link #invokeSuspend} resumes it. */
public final class r_2 extends z2.c_2 {
    public n_2 a;
    public Object b;
    public int c;
    public Object e;
    public final n_2 d;

    public r_2(n_2 collector, z2.c_2 completion) {
        super(completion);
        d = collector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.b = result;
        // Sets the sign bit of c, keeping the lower bits, then re-enters emit with a null value
        // and this state.
        c |= 0x80000000;
        return d.emit(null, this);
    }
}
