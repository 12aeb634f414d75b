// Shell of the plant detail screen, whose source is still excluded from the build (pom.xml group detail-profile):
// the garden page starts it, and compiles against this. It goes when that group comes into the build.
package com.jallalio.activity;

public class DetailActivity extends BaseActivity {
}
