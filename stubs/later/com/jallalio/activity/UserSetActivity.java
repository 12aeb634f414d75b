// Shell of the profile screen, whose source is still excluded from the build (pom.xml group detail-profile):
// the user page starts it, and compiles against this. It goes when that group comes into the build.
package com.jallalio.activity;

public class UserSetActivity extends BaseActivity {
}
