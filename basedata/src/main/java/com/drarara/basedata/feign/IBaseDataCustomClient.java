package com.drarara.basedata.feign;

import com.drarara.basedata.vo.StudentChangeNewVO;

import java.util.List;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 自定义模块调用自定义模块的接口
 */
@FeignClient(
	value = "drarara-custom"
)
public interface IBaseDataCustomClient {

    /**
     * Calls go to the drarara-custom service under this prefix, not to basedata under /client.
     * The inline path literals must match its mappings exactly, including the capital P.
     */
    String API_PREFIX = "/baseData";

	@GetMapping(API_PREFIX + "/student-change-Page")
	R<List<StudentChangeNewVO>> getStudentChangePage(@RequestBody StudentChangeNewVO studentChange);

	@PostMapping(API_PREFIX + "/student-change-submit")
	R<Boolean> submitStudentChange(@RequestBody StudentChangeNewVO studentChange);

	/**
	 * 学生异动批量导入
	 */
	@PostMapping(API_PREFIX + "/student-change-import")
	R<Boolean> importStudentChange(@RequestBody List<StudentChangeNewVO> studentChangeVO);

}
