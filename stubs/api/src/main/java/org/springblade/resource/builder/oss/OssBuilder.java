/*
 * Stand-in: the resource service's storage builder (org.springblade.resource.builder.oss.OssBuilder); no
 * served package holds it. template() hands on to the served OssTemplate when one is configured
 * (blade-core-oss, oss.enabled=true), else to LocalOssTemplate, which keeps the files in a folder on this
 * machine (blade.oss.local.path) that the stand-in server serves at blade.oss.local.endpoint.
 */
package org.springblade.resource.builder.oss;

import org.springblade.core.oss.OssTemplate;
import org.springframework.beans.factory.ObjectProvider;

public class OssBuilder {

	private final OssTemplate template;

	public OssBuilder(ObjectProvider<OssTemplate> served, String path, String endpoint, String bucket) {
		OssTemplate t = served.getIfAvailable();
		this.template = t != null ? t : new LocalOssTemplate(path, endpoint, bucket);
	}

	public OssTemplate template() {
		return template;
	}
}
