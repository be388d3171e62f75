/*
 * Turns an AccessDeniedException into a 403 FORBIDDEN JSON response: the base converter builds the
 * map, then the nested cause's message and resource are added when they are non-null.
 */
package com.pb.spectrum.spatial.component.acl;

import com.mapinfo.midev.converters.CausedByExceptionConverter;

import java.util.Map;

import javax.ws.rs.core.Response;

/**
 * AccessDeniedException to JSON converter.
 *
 */
public final class AccessDeniedExceptionConverter extends CausedByExceptionConverter<AccessDeniedException> {

	public AccessDeniedExceptionConverter() {
		super(AccessDeniedException.class);
	}

	protected Response.Status getStatus(Exception exception) {
		return Response.Status.FORBIDDEN;
	}

	@Override
	protected Map<String, Object> convertBaseExceptionToJson(Exception x) {
		Map<String,Object> jsonResponse = super.convertBaseExceptionToJson(x);
		// Null values are skipped, so those keys are left out rather than set to null; each check
		// calls getNestedCause again.
		if (super.getNestedCause(x).getMessage() != null) {
			jsonResponse.put("message", super.getNestedCause(x).getMessage());
		}
		if (super.getNestedCause(x).getResource() != null) {
			jsonResponse.put("resource", super.getNestedCause(x).getResource());
		}
		return jsonResponse;
	}

}
