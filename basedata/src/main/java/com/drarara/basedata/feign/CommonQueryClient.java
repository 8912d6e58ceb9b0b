/*
 * Runs SQL text supplied by other services against a configured datasource. The SQL arrives
 * Base64-encoded in SqlQueryDTO, is decoded, and has its parameters substituted. It is then
 * executed through a DBConfigBuilder obtained for the datasource. Two companion endpoints check
 * whether the decoded SQL is select-only and whether it runs, the latter by wrapping it in a
 * SQL-type Model.
 */
package com.drarara.basedata.feign;

import cn.hutool.core.codec.Base64;

import com.drarara.basedata.constant.ModelContant;
import com.drarara.basedata.db.DBConfigBuilder;
import com.drarara.basedata.dto.SqlQueryDTO;
import com.drarara.basedata.entity.Datasource;
import com.drarara.basedata.entity.Model;
import com.drarara.basedata.service.IDatasourceService;
import com.drarara.basedata.util.DBUtils;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.tool.api.R;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 公共sql查询服务实现类
 */
@ApiIgnore
@RestController
public class CommonQueryClient implements ICommonQueryClient {
	private static final Logger log = LoggerFactory.getLogger(CommonQueryClient.class);

	@Autowired
	IDatasourceService datasourceService;
	/**
	 * 执行查询
	 *
	 * @param sqlQueryDTO 查询sql，查询参数
	 * @return sql查询结果
	 */
	@PostMapping("/client/getSqlResult")
	public R<List<Map<String, Object>>> getSqlResult(SqlQueryDTO sqlQueryDTO) {
		List<Map<String, Object>> result = null;
		// The SQL is decoded from Base64 before any parameter is substituted into it.
		String sqlContent = Base64.decodeStr(sqlQueryDTO.getSqlContent());
		String querySql = DBUtils.replaceParam(sqlContent, sqlQueryDTO.getParams());
		Datasource datasource = datasourceService.getById(sqlQueryDTO.getDatasourceId());
		DBConfigBuilder configBuilder = null;
		try {
			// The builder is obtained inside the try, so connection setup errors also become a
			// failed R. The finally block closes the connection on both success and error whenever
			// a builder was created.
			configBuilder = DBUtils.getConfigBuilder(datasource);
			result = configBuilder.query(querySql);
		} catch (Exception e) {
			log.error(e.getMessage());
			e.printStackTrace();
			// The exception message is passed back to the caller as the failure message.
			return R.fail(e.getMessage());
		} finally {
			if (configBuilder != null) {
				configBuilder.closeConn();
			}
		}

		return R.data(result);
	}

	/**
	 * 校验sql语句是否只包含select查询，排除insert、update、delete等
	 *
	 * @param sqlQueryDTO 查询sql，查询参数
	 * @return 校验查询结果，true为全为select查询，false为包含非select查询
	 */
	@PostMapping("/client/checkSqlOnlySelect")
	public R<Boolean> checkSqlOnlySelect(SqlQueryDTO sqlQueryDTO) {
		String sqlContent = Base64.decodeStr(sqlQueryDTO.getSqlContent());
		Boolean result = DBUtils.checkOnlySelect(sqlContent);
		return R.data(result);
	}

	@PostMapping("/client/checkSqlRunOk")
	public R<Boolean> checkSqlRunOk(SqlQueryDTO sqlQueryDTO) {
		Datasource datasource = datasourceService.getById(sqlQueryDTO.getDatasourceId());
		String sqlContent = Base64.decodeStr(sqlQueryDTO.getSqlContent());
		// This Model is built only to carry the SQL text and the SQL model type into
		// checkSqlRunOk; it is not persisted here.
		Model model = new Model();
		model.setSqlContent(sqlContent);
		model.setModelType(ModelContant.MODEL_TYPE_SQL);

		Boolean result = DBUtils.checkSqlRunOk(datasource, model);
		return R.data(result);
	}

}
