// Stand-in for the category axis of the XCL-Charts library: the horizontal axis, one slot per
// category label.
package org.xclcharts.renderer.axis;

public class CategoryAxis extends Axis {
}
