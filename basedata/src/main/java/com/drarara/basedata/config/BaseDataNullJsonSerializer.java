/*
 * Jackson serializer that ignores the value it receives and always writes an empty JSON string,
 * giving string output where a null would appear.
 */
package com.drarara.basedata.config;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

/**
 * 空值序列化：字段为 null 时输出空字符串，与 ToStringSerializer 写出的字符串 id 同型
 */
public class BaseDataNullJsonSerializer extends JsonSerializer<Object> {

	@Override
	public void serialize(Object value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
		// The value argument is never read, so non-null input also becomes an empty string.
		gen.writeString("");
	}
}
