package app.flow;

/** State of a suspended call to {@code x_2.a}; {@link #invokeSuspend} resumes it. */
public final class g extends z2.c_2 {
    public Throwable a;
    public Object b;
    public int c;

    @Override
    public final Object invokeSuspend(Object result) {
        this.b = result;
        // Sets the sign bit of c, keeping the lower bits, then re-enters x_2.a with this state.
        c |= 0x80000000;
        return x_2.a(null, null, null, this);
    }

    public g(x2.d_2 completion) {
        super(completion);
    }
}
