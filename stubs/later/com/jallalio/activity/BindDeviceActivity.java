// Shell of the sensor-binding screen, whose source is still excluded from the build (pom.xml group plant-screens):
// utils/DialogUtils starts it, and compiles against this. It goes when that group comes into the build.
package com.jallalio.activity;

public class BindDeviceActivity extends BaseActivity {
}
