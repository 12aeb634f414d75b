// Shell of the add-plant screen, whose source is still excluded from the build (pom.xml group plant-screens):
// the garden page starts it, and compiles against this. It goes when that group comes into the build.
package com.jallalio.activity;

public class AddPlantActivity extends BaseActivity {
}
