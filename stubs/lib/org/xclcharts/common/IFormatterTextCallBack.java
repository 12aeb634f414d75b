// Stand-in for IFormatterTextCallBack of the XCL-Charts library: turns an axis value, given as
// number text, into the label drawn beside it.
package org.xclcharts.common;

public interface IFormatterTextCallBack {

    String textFormatter(String value);
}
