package base;

/**
 * app.base.BaseActivity under the name these screens import; it adds nothing.
 */
public abstract class BaseActivity extends app.base.BaseActivity {
}
