/*
 * Exposes the snapshot.enabled setting as a boolean, and the bean is rebuilt on a configuration
 * refresh, so changes take effect without a restart.
 */
package com.drarara.basedata.config;

import lombok.Data;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.stereotype.Component;

@Data
@Component
@RefreshScope
public class StudentSnapshotConfiguration {

	@Value("${snapshot.enabled}")
	private boolean snapshotEnabled;

}
