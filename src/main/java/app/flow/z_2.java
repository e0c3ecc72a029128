package app.flow;

/** Collector that throws its stored throwable on every emit. */
public final class z_2 implements e_2 {
    public final Throwable a;

    public z_2(Throwable cause) {
        this.a = cause;
    }

    @Override
    public final Object emit(Object value, x2.d_2 completion) {
        try {
            // Checked throwables leave emit unwrapped; if a is null, throw raises
            // NullPointerException instead.
            throw a;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable object is thrown unchanged.
        throw (T) thrown;
    }
}
