/* Stand-in for the Facebook SDK's GraphResponse: handed to a Graph callback; the project reads nothing from it. */
package com.facebook;

public class GraphResponse {
    GraphResponse() {
    }
}
