/*
 * Declares an OpenFeign client that posts a SqlQueryDTO as JSON to drarara-basedata. One call
 * returns result rows as maps, and the other two return a Boolean from a check on the same query.
 * All three take the same body type, so one DTO instance can be sent to each.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.dto.SqlQueryDTO;

import java.util.List;
import java.util.Map;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(
        value = "drarara-basedata"
)
public interface ICommonQueryClient {
    String API_PREFIX = "/client";

    String SQL_RESULT = API_PREFIX + "/getSqlResult";

    String SQL_RUN_OK = API_PREFIX + "/checkSqlRunOk";
    String SQL_ONLY_SELECT = API_PREFIX + "/checkSqlOnlySelect";

    @PostMapping(SQL_RESULT)
    R<List<Map<String, Object>>> getSqlResult(@RequestBody SqlQueryDTO sqlQuery);

    @PostMapping(SQL_RUN_OK)
    R<Boolean> checkSqlRunOk(@RequestBody SqlQueryDTO sqlQuery);

    @PostMapping(SQL_ONLY_SELECT)
    R<Boolean> checkSqlOnlySelect(@RequestBody SqlQueryDTO sqlQuery);
}
