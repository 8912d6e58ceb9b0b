/*
 * Manages per-student fee records for a school year: paged listing, single delete, an import
 * template pre-filled with allowed values, and batch import. getExcelImportHelp builds template
 * rows whose columns list the school years from the calendar client and the yes_no dictionary
 * values. importExcel turns template rows into entities and saves them in one batch. The help rows
 * take the current user from SecureUtil, while the import uses the user passed in.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StudentRegisterPay;
import com.drarara.basedata.excel.template.StudentRegisterPayTemplate;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.basedata.mapper.StudentRegisterPayMapper;
import com.drarara.basedata.service.IStudentRegisterPayService;
import com.drarara.basedata.vo.StudentRegisterPayVO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.apache.commons.lang.StringUtils;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.DictCache;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 *  服务实现类
 *
 */
@Service
@AllArgsConstructor
public class StudentRegisterPayServiceImpl extends BasicServiceImpl<StudentRegisterPayMapper, StudentRegisterPay> implements IStudentRegisterPayService {
	/**
	 * Queried by tenant id to get the school years listed in the import help.
	 */
	private ISchoolCalendarClient schoolCalendarClient;

	@Override
	public IPage<StudentRegisterPayVO> selectStudentRegisterPayPage(IPage<StudentRegisterPayVO> page, StudentRegisterPayVO studentRegisterPay) {
		if (StrUtil.isNotBlank(studentRegisterPay.getQueryKey())) {
			studentRegisterPay.setQueryKey("%" + studentRegisterPay.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.selectStudentRegisterPayPage(page, studentRegisterPay));
	}


	@Override
	@Transactional(rollbackFor = Exception.class)
	public boolean deleteById(Long id) {
		return removeById(id);
	}

	@Override
	public List<StudentRegisterPayTemplate> getExcelImportHelp() {
		BladeUser user = SecureUtil.getUser();
		List<String> yes_noList = DictCache.getValueList("yes_no");
		List<String> schoolYearList = new ArrayList<>();
		// Without a user or tenant id, the school year column stays empty and only yes_no values
		// fill the rows.
		if(user != null && StringUtils.isNotBlank(user.getTenantId())) {
			R<Map<String,String>> schoolYearMap = schoolCalendarClient.getSchoolYearMap(user.getTenantId());
			// Only the map's values are kept, in the order the returned map gives them.
			schoolYearList = schoolYearMap.getData().entrySet().stream().map(m -> m.getValue())
					.collect(Collectors.toList());
		}
		//获取最大行数
		int[] arrayTemp = new int[]{schoolYearList.size(), yes_noList.size()};
		Arrays.sort(arrayTemp);
		int max = arrayTemp[arrayTemp.length - 1];
		List<StudentRegisterPayTemplate> list = new ArrayList<>();
		for (int i = 0; i < max; i++) {
			StudentRegisterPayTemplate template = new StudentRegisterPayTemplate();

			if(i == 0){
				// Only the first row carries the hint on the amount format.
				template.setAmountPayable("整数位最多6位,且最多2位小数,如:100000.21");
			}
			if (i < schoolYearList.size()) {
				template.setSchoolYear(schoolYearList.get(i));
			}
			if(i < yes_noList.size()){
				template.setIsPay(yes_noList.get(i));
			}
			list.add(template);
		}
		return list;
	}

	@Override
	public boolean importExcel(List<StudentRegisterPayTemplate> successList, BladeUser user) {
		// Null or empty input saves nothing and returns false.
		if (successList == null || successList.isEmpty()) {
			return false;
		}
		List<StudentRegisterPay> studentRegisterPayList = new ArrayList<>();
		successList.stream().forEach(template -> {
			StudentRegisterPay entity = new StudentRegisterPay();
			entity.setStudentId(template.getStudentId());
			entity.setSchoolYear(template.getSchoolYear());
			if(StringUtil.isNotBlank(template.getAmountPayable())){
				// A blank amount stays unset; a non-numeric one makes new BigDecimal throw
				// NumberFormatException.
				entity.setAmountPayable(new BigDecimal(template.getAmountPayable()));
			}
			entity.setIsPay(template.getIsPay());
			entity.setCreateUser(user.getUserId());
			entity.setCreateTime(DateUtil.now());
			// Tenant and creator come from the user passed in, not from the request context.
			entity.setTenantId(user.getTenantId());
			entity.setIsDeleted(0);
			studentRegisterPayList.add(entity);
		});
		if (CollectionUtil.isNotEmpty(studentRegisterPayList)) {
			saveBatch(studentRegisterPayList);
		}
		// Returns true whatever saveBatch reports.
		return Boolean.TRUE;
	}

}
