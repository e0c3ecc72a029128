package app.flow;

/**
 * emit takes one value and the completion to resume if the call does not finish at once.
 */
public interface e_2 {
    Object emit(Object value, x2.d_2 completion);
}
