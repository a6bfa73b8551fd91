/*
 * Activity that only runs the base onCreate, setting no content view.
 */
package com.weltador.game.tools;

import android.app.Activity;
import android.os.Bundle;

public class LoginActivity extends Activity {
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
