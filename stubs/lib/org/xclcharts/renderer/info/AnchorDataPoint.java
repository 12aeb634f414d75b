// Stand-in for AnchorDataPoint of the XCL-Charts library: a marker on a chart point. The app only
// keeps an empty list of them, so it carries nothing.
package org.xclcharts.renderer.info;

public class AnchorDataPoint {
}
