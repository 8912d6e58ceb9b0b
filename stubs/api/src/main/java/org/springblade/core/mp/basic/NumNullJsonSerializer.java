/*
 * Stand-in for the toolkit's org.springblade.core.mp.basic.NumNullJsonSerializer (not in any
 * served jar): the "nullsUsing" serializer of number fields that are written as strings
 * (ToStringSerializer); a null number is written as an empty string instead of JSON null.
 */
package org.springblade.core.mp.basic;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

public class NumNullJsonSerializer extends JsonSerializer<Object> {

	@Override
	public void serialize(Object value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
		gen.writeString("");
	}

}
