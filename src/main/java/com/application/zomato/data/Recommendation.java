/*
 * Serializable type with no fields, used as the payload of RecommendationWrapper.
 */
package com.application.zomato.data;

import java.io.Serializable;

public class Recommendation implements Serializable {
}
