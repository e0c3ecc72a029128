/*
 * Limits what can be typed into a text field, in one of two modes chosen at construction: mode 0
 * caps the digits after a '.' or ',' separator at limit, and any other mode keeps an edit only
 * when the whole resulting text parses as an int no larger than limit. As an InputFilter,
 * returning null keeps the edit and returning an empty string rejects the typed text.
 */
package app.locale.finance;

import android.text.InputFilter;
import android.text.Spanned;

public final class DecimalInputFilter implements
        InputFilter {

    public final int mode;
    public final int limit;

    public DecimalInputFilter( int limit, int mode) {
        this.mode = mode;
        this.limit = limit;
    }

    @Override
    public CharSequence filter(CharSequence incomingSource, int start, int end,
                               Spanned destinationSpanned, int dstart, int dend) {
        switch  (mode) {
            case 0:
                if (incomingSource.length() == 0) {
                    return null;
                }

                // Replacing a non-empty selection is always accepted, so only plain insertions are
                // checked.
                if (dend - dstart > 0) {
                    return null;
                }

                if (limit == 0) {
                    // without decimal places no separator is accepted
                    if (".".contentEquals(incomingSource) || ",".contentEquals(incomingSource)) {
                        return "";
                    }
                } else {
                    String incomingDestination = destinationSpanned.subSequence(0, dstart)
                            + incomingSource.toString()
                            + destinationSpanned.subSequence(dend, destinationSpanned.length());

                    // A lone separator as the entire text gets a leading zero, so typing "." into
                    // an empty field yields "0.".
                    if (incomingDestination.equals(".") || incomingDestination.equals(",")) {
                        return "0" + incomingSource;
                    }

                    // Finds the first separator already in the field; -1 means there is none.
                    int decimalPoint = -1;
                    int destinationSpannedLength = destinationSpanned.length();
                    for (int i = 0; i < destinationSpannedLength; i++) {
                        char c = destinationSpanned.charAt(i);
                        if (c == '.' || c == ',') {
                            decimalPoint = i;
                            break;
                        }
                    }

                    // if decimalPoint == 0, which is invalid.
                    if (decimalPoint > 0 && dend > decimalPoint
                            && destinationSpannedLength - decimalPoint > limit) {
                        return "";
                    }
                }

                return null;
            default:
                try {
                    // Add the new string in
                    StringBuilder builder = new StringBuilder(destinationSpanned);
                    builder.replace(dstart, dend, incomingSource.subSequence(start, end).toString());
                    // The whole edited text is checked, so with limit 100, typing "5" after "10"
                    // gives 105 and is refused; text with a separator or beyond int range fails to
                    // parse and is refused too.
                    int input = Integer.parseInt(builder.toString());
                    if (input <= this.limit) {
                        return null;
                    }
                } catch (NumberFormatException nfe) { }

                return "";
        }
    }
}
