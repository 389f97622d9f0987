/*
 * Adds no behavior; an abstract pass-through between BaseActivity and ToolbarActivity.
 */
package app.core;

public abstract class AppActivity extends BaseActivity {



    public AppActivity() {
        super();
    }

}
