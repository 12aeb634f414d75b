// Stand-in for the clip extension of the XCL-Charts library: how far past the plot's right edge
// lines may still be drawn.
package org.xclcharts.renderer.plot;

public class ClipExt {

    private float extRight;

    public void setExtRight(float right) {
        extRight = right;
    }

    public float getExtRight() {
        return extRight;
    }
}
