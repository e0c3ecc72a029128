package app.flow;

/** State of a suspended {@code emit} call; {@link #invokeSuspend} resumes it. */
public final class m_2 extends z2.c_2 {
    public n_2 a;
    public Object b;
    public int d;
    public final n_2 c;

    public m_2(n_2 collector, z2.c_2 completion) {
        super(completion);
        c = collector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.b = result;
        // Sets the sign bit of d, keeping the lower bits, then re-enters emit with a null value
        // and this state.
        d |= 0x80000000;
        return c.emit(null, this);
    }
}
