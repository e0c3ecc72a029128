package base;

/**
 * Base of the sign-in screen. It sets its own layout after super.onCreate.
 */
public abstract class AuthBaseActivity extends SimpleActivity {
}
