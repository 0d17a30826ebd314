/*
 * Empty public class with no fields or methods.
 */
package com.lorrefen.cmplibrary.data.network.model.optimized;

public class ConsentStatusParamReq_$$ExternalSynthetic0 {
}
