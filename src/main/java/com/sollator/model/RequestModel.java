/*
 * Mutable holder for the pieces of one outgoing request: target URL, body, HTTP method, an address
 * or a coordinate pair, and an optional start and end id. Nothing is validated, and fields stay
 * null until set, except method, which starts as POST.
 */
package com.sollator.model;

import com.sollator.api.HttpMethod;

public final class RequestModel {
    private String url;
    private String address;
    /**
     * Boxed so that null can mean no coordinate was given.
     */
    private Double latitude;
    private Double longitude;
    private String body;
    /**
     * Null unless set; boxed for the same reason as the coordinates.
     */
    private Long startId = null;
    private Long endId = null;
    /**
     * Requests default to POST until setMethod is called.
     */
    private HttpMethod method = HttpMethod.POST;

    public final Long getStartId() {
        return startId;
    }

    public final void setStartId(Long startId) {
        this.startId = startId;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getBody() {
        return body;
    }

    public final void setBody(String body) {
        this.body = body;
    }

    public final HttpMethod getMethod() {
        return method;
    }

    public final void setMethod(HttpMethod method) {
        this.method = method;
    }

    public final Long getEndId() {
        return endId;
    }

    public final void setEndId(Long endId) {
        this.endId = endId;
    }

    public final String getAddress() {
        return address;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final Double getLatitude() {
        return latitude;
    }

    public final void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public final Double getLongitude() {
        return longitude;
    }

    public final void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
