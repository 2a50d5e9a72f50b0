/*
 * Stand-in for the Meteoroid engine's activity, which runs the game; the engine itself is not
 * rebuilt here. It keeps the running activity in the static meteoroid field.
 */
package org.meteoroid.core;

import android.app.Activity;
import android.os.Bundle;

public class MeteoroidActivity extends Activity {
    public static MeteoroidActivity meteoroid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        meteoroid = this;
    }

    public static MeteoroidActivity getMeteoroid() {
        return meteoroid;
    }
}
