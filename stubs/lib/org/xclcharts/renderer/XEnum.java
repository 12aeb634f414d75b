// Stand-in for XEnum of the XCL-Charts library: how a line's points are marked and where the
// title sits.
package org.xclcharts.renderer;

public class XEnum {

    public enum DotStyle {
        /**
         * Only two of the library's styles; it also has RING, TRIANGLE and others.
         */
        HIDE, DOT
    }

    public enum HorizontalAlign {
        LEFT, CENTER, RIGHT
    }
}
