/*
 * Serializable type with no fields or methods of its own.
 */
package com.evrovan.baby.pojo;

import java.io.Serializable;

public class RecommendInfo implements Serializable {
}
