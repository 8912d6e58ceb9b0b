/*
 * Manages teacher records, each tied to a login user in the remote user service. Paged search
 * passes a LIKE pattern to the mapper. Excel import builds a help sheet of allowed values, then
 * turns template rows into teacher and user pairs and saves them in bulk. Single create and update
 * validate uniqueness, write the user first, and then write the teacher under the same id. After
 * each single save or update, a summary of the teacher is written to the Redis hash
 * "import_teacher_no_teacher", keyed by teacher number.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.IdcardUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.constant.CommonConstant;
import com.drarara.basedata.dto.TeacherDTO;
import com.drarara.basedata.entity.SimpleTeacher;
import com.drarara.basedata.entity.TeacherCache;
import com.drarara.basedata.excel.template.SimpleTeacherTemplate;
import com.drarara.basedata.excel.utils.BeanAttributeValueTrimUtils;
import com.drarara.basedata.mapper.SimpleTeacherMapper;
import com.drarara.basedata.service.DeptExcelService;
import com.drarara.basedata.service.ISimpleTeacherService;
import com.drarara.basedata.service.ITeacherPhotoService;
import com.drarara.basedata.util.DeptUtil;
import com.drarara.basedata.vo.SimpleTeacherVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.redis.cache.BladeRedis;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dept;
import org.springblade.system.user.dto.UserDTO;
import org.springblade.system.user.entity.User;
import org.springblade.system.user.feign.IUserClient;
import org.springblade.system.util.RedisCacheUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 教师 服务实现类
 */
@Service
@AllArgsConstructor
public class SimpleTeacherServiceImpl extends ServiceImpl<SimpleTeacherMapper, SimpleTeacher> implements ISimpleTeacherService {

	/**
	 * Remote user service; the user ids it returns become the primary keys of teacher rows.
	 * Lombok's generated constructor sets all three fields.
	 */
	private IUserClient userClient;

	@Autowired
	private ITeacherPhotoService teacherPhotoService;

	@Autowired
	private DeptExcelService deptExcelService;

	@Override
	public IPage<SimpleTeacherVO> querySimpleTeacherPage(IPage<SimpleTeacherVO> page, SimpleTeacherVO simpleTeacherVO) {

		// Wraps the key in SQL wildcards for a contains match, so "Li" becomes "%Li%". This
		// changes the caller's object. A blank key is left unchanged.
		if (StrUtil.isNotBlank(simpleTeacherVO.getQueryKey())) {
			simpleTeacherVO.setQueryKey("%" + simpleTeacherVO.getQueryKey() + "%");
		}

		List<SimpleTeacherVO> simpleTeachers = this.baseMapper.selectSimpleTeacherPage(page, simpleTeacherVO);

		// The page carries the paging bounds into the mapper and returns the rows as its records.
		return page.setRecords(simpleTeachers);
	}


	@Override
	public List<SimpleTeacherTemplate> getExcelImportHelp() {

		List<String> certificateTypeList = DictCache.getValueList("certificate_type");
		List<String> sexList = DictCache.getValueList("sex");
		List<String> deptList = this.getDeptList();
		List<String> jzgzwList = DictCache.getValueList("jzgzw");

		// Sorting gives the longest list, which sets the row count. With sizes 3, 2, 10 and 5
		// there are ten rows, and each column is left null past the end of its own list.
		int[] aryTemp = {certificateTypeList.size(), sexList.size(), deptList.size(), jzgzwList.size()};
		Arrays.sort(aryTemp);
		int max = aryTemp[aryTemp.length - 1];
		List<SimpleTeacherTemplate> list = new ArrayList<>(max);
		for (int i = 0; i < max; i++) {
			SimpleTeacherTemplate template = new SimpleTeacherTemplate();
			if (i < certificateTypeList.size()) {
				template.setIdType(certificateTypeList.get(i));
			}
			if (i < sexList.size()) {
				template.setSex(sexList.get(i));
			}
			if (i < deptList.size()) {
				template.setDeptName(deptList.get(i));
			}
			if (i < jzgzwList.size()) {
				template.setCurrentPosition(jzgzwList.get(i));
			}
			list.add(template);
		}

		return list;
	}

	@Override
	public boolean importExcel(List<SimpleTeacherTemplate> list, BladeUser currentUser, Map<String, Object> map) {
		// These maps turn display labels from the sheet into stored codes. A label missing from
		// its map leaves that field null.
		Map<String, String> sexMap = (Map<String, String>) map.get("sexMap");
		Map<String, String> certificateTypeMap = (Map<String, String>) map.get("certificateTypeMap");
		Map<String, String> jzgzwMap = (Map<String, String>) map.get("jzgzwMap");
		Map<String, Long> deptMap = (Map<String, Long>) map.get("deptMap");

		// Looked up once and reused for every imported user.
		String teacherRole = SysCache.getRoleIdByAlias("teacher");

		List<SimpleTeacher> teacherList = new ArrayList<>(list.size());
		List<User> userList = new ArrayList<>(list.size());
		for (SimpleTeacherTemplate template : list) {
			SimpleTeacher teacher = new SimpleTeacher();
			teacher.setTeacherName(template.getTeacherName());
			teacher.setTeacherNo(template.getTeacherNo());
			teacher.setState("11");
			if (StrUtil.isNotBlank(template.getSex())) {
				teacher.setSex(sexMap.get(template.getSex()));
			}
			if (StrUtil.isNotBlank(template.getIdType())) {
				teacher.setIdType(certificateTypeMap.get(template.getIdType()));
			}
			if (StrUtil.isNotBlank(template.getIdNo())) {
				teacher.setIdNo(template.getIdNo());
			}
			if (StrUtil.isNotBlank(template.getDeptName())) {
				teacher.setDeptId(deptMap.get(template.getDeptName()));
			}
			if (StrUtil.isNotBlank(template.getCurrentPosition())) {
				teacher.setCurrentPosition(jzgzwMap.get(template.getCurrentPosition()));
			}
			if (StrUtil.isNotBlank(template.getPhone())) {
				teacher.setPhone(template.getPhone());
			}
			teacher.setCreateTime(DateUtil.now());
			teacher.setUpdateTime(DateUtil.now());
			teacher.setCreateUser(currentUser.getUserId());
			teacher.setUpdateUser(currentUser.getUserId());
			teacher.setTenantId(currentUser.getTenantId());


			User user = new User();
			user.setAccount(teacher.getTeacherNo());
			user.setRealName(teacher.getTeacherName());
			user.setName(teacher.getTeacherName());
			user.setStatus(CommonConstant.USER_DEFAULT_STATUS);
			user.setPhone(teacher.getPhone());
			if (StrUtil.isNotBlank(teacher.getSex())) {
				// The stored sex code must be numeric, or parseInt throws NumberFormatException
				// and the whole import stops.
				user.setSex(Integer.parseInt(teacher.getSex()));
			}
			user.setTenantId(currentUser.getTenantId());
			user.setCreateTime(DateUtil.now());
			user.setUpdateTime(DateUtil.now());
			user.setCreateUser(currentUser.getUserId());
			user.setUpdateUser(currentUser.getUserId());
			// A teacher without a department gets an empty dept string on its user, not "null".
			String teacherDept = teacher.getDeptId() == null ? "" : teacher.getDeptId() + "";
			user.setDeptId(teacherDept);
			user.setRoleId(teacherRole);
			// The creating department is the first id in the current user's comma-separated dept
			// ids, so "12,34" gives 12. An empty list makes next() throw.
			user.setCreateDept(Func.toLongList(currentUser.getDeptId()).iterator().next());
			user.setCreateTime(teacher.getCreateTime());
			// The initial password is the last six characters of the id number only when the sheet
			// label is the resident ID card label and the number has at least six characters. So
			// "…123456" gives "123456"; any other case uses the default password parameter. This
			// checks the label, whereas saveTeacher checks the code "1".
			if (StrUtil.hasBlank(teacher.getIdNo()) || !StrUtil.equals("居民身份证", template.getIdType()) || teacher.getIdNo().length() < 6) {
				user.setPassword(SysCache.getParamByKey(CommonConstant.DEFAULT_PASSWORD));
			} else {
				user.setPassword(teacher.getIdNo().substring(teacher.getIdNo().length() - 6));
			}
			userList.add(user);
			teacherList.add(teacher);
		}
		// All users are saved in one call. The returned map is keyed by account, which is the
		// teacher number.
		R<Map<String, Long>> userIdMapR = userClient.saveBatchUser(userList, currentUser.getTenantId());

		if (userIdMapR.isSuccess()) {
			Map<String, Long> userIdMap = userIdMapR.getData();
			teacherList.forEach(teacher -> {
				// Each teacher takes its user's id. A teacher number absent from the map leaves
				// the id null.
				teacher.setId(userIdMap.get(teacher.getTeacherNo()));
			});
			return this.saveOrUpdateBatch(teacherList);
		} else {
			// Thrown before any teacher row is written.
			throw new ServiceException("保存用户信息失败");
		}
	}

	/**
	 * Collects department names in cache order. A null or empty cache result gives an empty list.
	 */
	public List<String> getDeptList() {
		List<String> deptNames = new ArrayList<String>();
		List<Dept> list = SysCache.getDeptList("");
		if (list != null && list.size() > 0) {
			list.forEach(dept -> {
				deptNames.add(dept.getDeptName());
			});
		}
		return deptNames;
	}

	@Override
	@Transactional
	public boolean saveTeacher(TeacherDTO teacherDTO) {
		// Normalizes the DTO first, so the uniqueness checks below see trimmed values and joined
		// dept ids.
		covertTeacherDTO(teacherDTO);
		BladeUser currentUser = SecureUtil.getUser();
		// Teacher numbers must be unique across the table, because they also become user accounts.
		int teacherNocount = this.count(Wrappers.<SimpleTeacher>lambdaQuery().eq(SimpleTeacher::getTeacherNo, teacherDTO.getTeacherNo()));
		if (teacherNocount > 0) {
			throw new ServiceException("该教工号已存在");
		}

		// The id number is required before its uniqueness query runs.
		if (StrUtil.isBlank(teacherDTO.getIdNo())) {
			throw new ServiceException("证件号不能为空");
		}
		int idNoCount = this.count(Wrappers.<SimpleTeacher>lambdaQuery().eq(SimpleTeacher::getIdNo, teacherDTO.getIdNo()));

		if (idNoCount > 0) {
			throw new ServiceException("该证件号码已存在");
		}
		SimpleTeacher teacher = BeanUtil.copyProperties(teacherDTO, SimpleTeacher.class);
		teacher.setCreateTime(DateUtil.now());
		teacher.setCreateUser(currentUser.getUserId());
		teacher.setTenantId(currentUser.getTenantId());
		teacher.setState("11");
		if ("1".equals(teacher.getIdType())) {
			// Code "1" must pass Hutool's id card check, which covers format and checksum. This
			// guarantees the suffix taken below is at least six characters long.
			if (StrUtil.isNotBlank(teacher.getIdNo()) && !IdcardUtil.isValidCard(teacher.getIdNo())) {
				throw new ServiceException("身份证号不正确");
			}
		}

		User user = new User();
		user.setAccount(teacher.getTeacherNo());
		user.setRealName(teacher.getTeacherName());
		user.setName(teacher.getTeacherName());
		user.setStatus(CommonConstant.USER_DEFAULT_STATUS);
		user.setPhone(teacherDTO.getPhone());
		String teacherDept = "";
		// Main dept plus optional sub-depts, comma joined; for example 5 and "7,8" give "5,7,8".
		if (StrUtil.isNotBlank(teacherDTO.getDeptSubId())) {
			teacherDept = teacherDTO.getDeptId() + "," + teacherDTO.getDeptSubId();
		} else {
			teacherDept = teacherDTO.getDeptId() + "";
		}
		user.setDeptId(teacherDept);
		if (StrUtil.isNotBlank(teacherDTO.getSex())) {
			user.setSex(Integer.parseInt(teacherDTO.getSex()));
		}
		if (StrUtil.isNotBlank(teacherDTO.getPhoto())) {
			user.setAvatar(teacherDTO.getPhoto());
		}
		//角色
		String teacherRole = SysCache.getRoleIdByAlias("teacher");
		user.setRoleId(teacherRole);
		user.setCreateDept(Func.toLongList(currentUser.getDeptId()).iterator().next());
		user.setCreateTime(teacher.getCreateTime());

		// Here the password is the last six characters of the id number only for id type code "1".
		// Every other type gets the default password parameter.
		if (StrUtil.hasBlank(teacher.getIdNo()) || !StrUtil.equals(teacher.getIdType(), "1")) {
			user.setPassword(SysCache.getParamByKey(CommonConstant.DEFAULT_PASSWORD));
		} else {
			user.setPassword(teacher.getIdNo().substring(teacher.getIdNo().length() - 6));
		}

		// The user is created first because its id becomes the teacher's id. The remote call is
		// not part of this method's database transaction.
		R<Long> userR = userClient.saveUser(user);
		if (userR.isSuccess()) {
			teacher.setId(userR.getData());

			this.saveTeacherAndCache(teacher);

			// The photo is stored separately only after the teacher row exists, using the type
			// taken from the "teacher_photo_type" parameter.
			if (StrUtil.isNotBlank(teacherDTO.getPhoto())) {
				String teacherType = SysCache.getParamByKey("teacher_photo_type");
				teacherPhotoService.saveOrUpdateOneTeacherPhoto(teacher.getId(), teacherDTO.getPhoto(), teacherType, currentUser);
			}
		} else {
			throw new ServiceException("保存用户信息失败");
		}

		return Boolean.TRUE;
	}

	@Override
	@Transactional
	public boolean updateTeacher(TeacherDTO teacherDTO) {
		covertTeacherDTO(teacherDTO);
		BladeUser currentUser = SecureUtil.getUser();
		// Same uniqueness rule as on create, but the teacher's own row is excluded.
		int teacherNo = this.count(Wrappers.<SimpleTeacher>lambdaQuery().eq(SimpleTeacher::getTeacherNo, teacherDTO.getTeacherNo())
			.ne(SimpleTeacher::getId, teacherDTO.getId()));
		if (teacherNo > 0) {
			throw new ServiceException("该教工号已存在");
		}

		if (StrUtil.isBlank(teacherDTO.getIdNo())) {
			throw new ServiceException("证件号不能为空");
		}
		int idNoCount = this.count(Wrappers.<SimpleTeacher>lambdaQuery().eq(SimpleTeacher::getIdNo, teacherDTO.getIdNo())
			.ne(SimpleTeacher::getId, teacherDTO.getId()));

		if (idNoCount > 0) {
			throw new ServiceException("该证件号码已存在");
		}
		// The existing row is loaded and the DTO fields are copied over it. Fields the DTO does
		// not carry keep their stored values.
		SimpleTeacher teacher = this.getById(teacherDTO.getId());
		if (teacher == null) {
			throw new ServiceException("教师信息不存在");
		}
		// Captured before the copy overwrites the dept, so the user service receives both the old
		// and the new department.
		String originalDept = teacher.getDeptId() + "";
		cn.hutool.core.bean.BeanUtil.copyProperties(teacherDTO, teacher);
		teacher.setUpdateTime(DateUtil.now());
		teacher.setUpdateUser(currentUser.getUserId());

		if ("1".equals(teacher.getIdType())) {
			if (StrUtil.isNotBlank(teacher.getIdNo()) && !IdcardUtil.isValidCard(teacher.getIdNo())) {
				throw new ServiceException("身份证号不正确");
			}
		}
		// The linked user shares the teacher's id.
		R<User> r = userClient.userInfoById(teacherDTO.getId());
		if (!r.isSuccess()) {
			throw new ServiceException("获取用户信息失败");
		}
		User user = r.getData();
		user.setAccount(teacher.getTeacherNo());
		user.setRealName(teacher.getTeacherName());
		user.setName(teacher.getTeacherName());
		if (teacherDTO.getBirthday() != null) {
			user.setBirthday(teacherDTO.getBirthday());
		}
		// Cleared so the fetched password is not carried into the update DTO.
		user.setPassword(null);
		user.setPhone(teacherDTO.getPhone());
		if (StrUtil.isNotBlank(teacherDTO.getSex())) {
			user.setSex(Integer.parseInt(teacherDTO.getSex()));
		}

		user.setUpdateTime(new Date());
		user.setUpdateUser(currentUser.getUserId());
		String teacherDept = "";
		if (StrUtil.isNotBlank(teacherDTO.getDeptSubId())) {
			teacherDept = teacherDTO.getDeptId() + "," + teacherDTO.getDeptSubId();
		} else {
			teacherDept = teacherDTO.getDeptId() + "";
		}
		if (StrUtil.isNotBlank(teacherDTO.getPhoto())) {
			user.setAvatar(teacherDTO.getPhoto());
		}
		user.setDeptId(teacherDept);
		// UserDTO is used because it can carry originalDept.
		UserDTO userDTO = BeanUtil.copy(user, UserDTO.class);
		userDTO.setOriginalDept(originalDept);
		R userR = userClient.updateById(userDTO);
		if (userR.isSuccess()) {

			// The teacher row and its cache entry change only after the user update succeeds.
			this.updateTeacherByIdAndCache(teacher);

			if (StrUtil.isNotBlank(teacherDTO.getPhoto())) {
				String teacherType = SysCache.getParamByKey("teacher_photo_type");
				teacherPhotoService.saveOrUpdateOneTeacherPhoto(teacher.getId(), teacherDTO.getPhoto(), teacherType, currentUser);
			}

		} else {
			throw new ServiceException("更新用户信息失败");
		}

		return Boolean.TRUE;
	}

	/**
	 * Trims the DTO's attributes through BeanAttributeValueTrimUtils. It then joins each non-empty
	 * place array with commas, so ["11","1101"] becomes "11,1101". Empty or null arrays leave the
	 * existing string alone. The dept id array is reduced by DeptUtil, and the result must parse
	 * as a Long.
	 */
	private void covertTeacherDTO(TeacherDTO teacherDTO) {
		BeanAttributeValueTrimUtils.trim(teacherDTO);
		if (teacherDTO.getNativePlaceArray() != null && teacherDTO.getNativePlaceArray().length > 0) {
			teacherDTO.setNativePlace(StrUtil.join(",", teacherDTO.getNativePlaceArray()));
		}
		if (teacherDTO.getBirthPlaceArray() != null && teacherDTO.getBirthPlaceArray().length > 0) {
			teacherDTO.setBirthPlace(StrUtil.join(",", teacherDTO.getBirthPlaceArray()));
		}
		if (teacherDTO.getArchivesPlaceArray() != null && teacherDTO.getArchivesPlaceArray().length > 0) {
			teacherDTO.setArchivesPlace(StrUtil.join(",", teacherDTO.getArchivesPlaceArray()));
		}
		if (teacherDTO.getRegisteredPlaceArray() != null && teacherDTO.getRegisteredPlaceArray().length > 0) {
			teacherDTO.setRegisteredPlace(StrUtil.join(",", teacherDTO.getRegisteredPlaceArray()));
		}
		if (teacherDTO.getNowPlaceArray() != null && teacherDTO.getNowPlaceArray().length > 0) {
			teacherDTO.setNowPlace(StrUtil.join(",", teacherDTO.getNowPlaceArray()));
		}

		if (teacherDTO.getDeptIdArray() != null && teacherDTO.getDeptIdArray().length > 0) {
			teacherDTO.setDeptId(Long.valueOf(DeptUtil.getDeptIdStr(teacherDTO.getDeptIdArray())));
		}
		if (teacherDTO.getDeptSubIdArray() != null && teacherDTO.getDeptSubIdArray().length > 0) {
			teacherDTO.setDeptSubId(DeptUtil.getDeptIdStr(teacherDTO.getDeptSubIdArray()));
		}
	}

	public boolean saveTeacherAndCache(SimpleTeacher teacher) {
		TeacherCache entity = getTeacherCache(teacher);
		// The cache entry is built before the save. The teacher's id is copied onto it only after
		// the save succeeds.
		boolean save = this.save(teacher);
		if (save) {
			entity.setId(teacher.getId());
			BladeRedis bladeRedis = RedisCacheUtils.getBladeRedis();
			// Written only when the insert succeeds. An existing entry for the same teacher number
			// is replaced.
			bladeRedis.hSet("import_teacher_no_teacher", entity.getTeacherNo(), entity);
		}
		return save;
	}

	/**
	 * Overwrites the hash entry under the teacher's current number, but only if the update
	 * succeeds.
	 */
	public boolean updateTeacherByIdAndCache(SimpleTeacher teacher) {
		TeacherCache entity = getTeacherCache(teacher);
		boolean save = this.updateById(teacher);
		if (save) {
			BladeRedis bladeRedis = RedisCacheUtils.getBladeRedis();
			bladeRedis.hSet("import_teacher_no_teacher", entity.getTeacherNo(), entity);
		}
		return save;
	}

	/**
	 * Holds only id, name, number and id number, so no other teacher fields reach Redis.
	 */
	private TeacherCache getTeacherCache(SimpleTeacher teacher) {
		TeacherCache entity = new TeacherCache();
		entity.setId(teacher.getId());
		entity.setTeacherName(teacher.getTeacherName());
		entity.setTeacherNo(teacher.getTeacherNo());
		entity.setIdNo(teacher.getIdNo());
		return entity;
	}

	/**
	 * Department name to id for one tenant, used as the deptMap in importExcel. With duplicate
	 * names, the last department listed wins.
	 */
	@Override
	public Map<String, Long> getDeptMap(String tenantId) {
		Map<String, Long> deptNames = new HashMap<String, Long>();
		List<Dept> list = deptExcelService.getDeptListByTenantId("", tenantId);
		if (list != null && list.size() > 0) {
			list.forEach(dept -> {
				deptNames.put(dept.getDeptName(), dept.getId());
			});
		}
		return deptNames;
	}
}
