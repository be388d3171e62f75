// Stand-in for the platform enum MessageType: how calls reach a remote manager. Not the product's code.
package com.pb.spectrum.api.remoting;

public enum MessageType {
    PointToPoint
}
