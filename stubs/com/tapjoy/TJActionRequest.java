// Stand-in for Tapjoy's action request (the type placement listeners receive); no request is ever made here.
package com.tapjoy;

public interface TJActionRequest {
}
