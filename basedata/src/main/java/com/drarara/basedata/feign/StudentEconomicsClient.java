/*
 * Serves a student's economic-situation records to other services over HTTP. Rows of
 * StudentEconomics are read through the economics service and turned into StudentEconomicsVO by
 * StudentEconomicsWrapper. The by-year and full-history lookups also attach the
 * StudentEconomicsDetail rows whose economicsId equals each record's id. The latest-record lookup
 * returns the VO without those details. Saving hands the whole VO to the service's
 * saveOrUpdateStudentEconomics. Both services are set once by the Lombok all-args constructor, and
 * no per-call state is kept in the class.
 */
package com.drarara.basedata.feign;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.StudentEconomics;
import com.drarara.basedata.entity.StudentEconomicsDetail;
import com.drarara.basedata.service.IStudentEconomicsDetailService;
import com.drarara.basedata.service.IStudentEconomicsService;
import com.drarara.basedata.vo.StudentEconomicsVO;
import com.drarara.basedata.wrapper.StudentEconomicsWrapper;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 学生经济情况表 Feign实现类
 *
 */
@ApiIgnore
@RestController
@AllArgsConstructor
public class StudentEconomicsClient implements IStudentEconomicsClient {

	/**
	 * Reads and writes the main economics rows.
	 */
	private IStudentEconomicsService studentEconomicsService;

	/**
	 * Only used here to read detail rows, matched by economicsId.
	 */
	private IStudentEconomicsDetailService studentEconomicsDetailService;

	/**
	 * 通过学生id和学年获取经济情况
	 */
	@Override
	@GetMapping("/client/student-economics")
	public R<StudentEconomicsVO> getStudentEconomics(Long studentId, String schoolYear) {

		// Filters on school year and student together. No order is set, so if several rows match,
		// only the first one in the returned list is used.
		List<StudentEconomics> studentEconomicsList = studentEconomicsService.list(Wrappers.<StudentEconomics>lambdaQuery()
			.eq(StudentEconomics::getSchoolYear, schoolYear)
			.eq(StudentEconomics::getStudentId, studentId));

		// Stays null when nothing matches, so the caller gets R.data(null) rather than an error.
		StudentEconomicsVO studentEconomicsVO = null;
		if (studentEconomicsList != null && !studentEconomicsList.isEmpty()){
			studentEconomicsVO = StudentEconomicsWrapper.build().entityVO(studentEconomicsList.get(0));

			// 本次经济困难
			if (studentEconomicsVO != null && Func.isNotEmpty(studentEconomicsVO.getId())){
				// Only runs when the VO has an id, because that id is the join key against
				// economicsId in the detail table.
				List<StudentEconomicsDetail> studentEconomicsDetailList = studentEconomicsDetailService.list(Wrappers.<StudentEconomicsDetail>lambdaQuery()
					.eq(StudentEconomicsDetail::getEconomicsId, studentEconomicsVO.getId()));
				studentEconomicsVO.setStudentEconomicsDetailList(studentEconomicsDetailList);
			}
		}
		return R.data(studentEconomicsVO);
	}


	/**
	 * 通过学生id获取，最新的经济情况表
	 */
	@Override
	@GetMapping("/client/student-economics-last")
	public R<StudentEconomicsVO> getStudentEconomicsLast(Long studentId) {

		// Sorts by school year descending, then create time descending, so element 0 is the newest
		// record. When two rows share a school year, the one created later wins.
		List<StudentEconomics> studentEconomicsList = studentEconomicsService.list(Wrappers.<StudentEconomics>lambdaQuery()
			.eq(StudentEconomics::getStudentId, studentId)
			.orderByDesc(StudentEconomics::getSchoolYear)
			.orderByDesc(StudentEconomics::getCreateTime)
			);

		StudentEconomicsVO studentEconomicsVO = null;
		// Unlike the by-year lookup, no detail rows are attached, so the VO's detail list stays
		// unset.
		if (CollectionUtil.isNotEmpty(studentEconomicsList)){
			studentEconomicsVO = StudentEconomicsWrapper.build().entityVO(studentEconomicsList.get(0));
		}
		return R.data(studentEconomicsVO);
	}

	/**
	 * 通过学生id获得所有年份历史经济情况
	 */
	@Override
	@GetMapping("/client/student-economics-list")
	public R<List<StudentEconomicsVO>> getStudentEconomicsList(Long studentId) {

		// No ordering is applied, so the returned list follows whatever order the query yields.
		List<StudentEconomics> studentEconomicsList = studentEconomicsService.list(Wrappers.<StudentEconomics>lambdaQuery()
			.eq(StudentEconomics::getStudentId, studentId)
		);

		// Starts as an empty list rather than null, so a student with no records gets an empty
		// list back.
		List<StudentEconomicsVO> studentEconomicsVOList = new ArrayList<>();

		// 获取本次经济困难信息
		if (studentEconomicsList != null && !studentEconomicsList.isEmpty()){
			studentEconomicsList.forEach(vo -> {
				StudentEconomicsVO studentEconomicsVO = StudentEconomicsWrapper.build().entityVO(vo);

				// 本次经济困难
				if (studentEconomicsVO != null && Func.isNotEmpty(studentEconomicsVO.getId())){
					// Issues one detail query per record, so the number of queries grows with the
					// number of years on file.
					List<StudentEconomicsDetail> studentEconomicsDetailList = studentEconomicsDetailService.list(Wrappers.<StudentEconomicsDetail>lambdaQuery()
						.eq(StudentEconomicsDetail::getEconomicsId, studentEconomicsVO.getId()));
					studentEconomicsVO.setStudentEconomicsDetailList(studentEconomicsDetailList);
				}

				// The VO is added even when it has no id; in that case its detail list is left
				// unset.
				studentEconomicsVOList.add(studentEconomicsVO);
			});
		}

		return R.data(studentEconomicsVOList);
	}

	/**
	 * 保存经济情况和本次经济情况明细表
	 * @param studentEconomics
	 * @return
	 */
	@PostMapping("/client/student-economics-saveupdate")
	public boolean saveOrUpdate(@RequestBody StudentEconomicsVO studentEconomics){
		// Returns the service's boolean directly, not wrapped in R as the other endpoints here
		// are.
		return studentEconomicsService.saveOrUpdateStudentEconomics(studentEconomics);
	}

}
