/*
 * Builds SQL condition strings that limit dormitory queries to the resources of the signed-in
 * user's departments; the conditions refer to columns through the alias b. Each method picks a
 * department list by role name through the areas service and joins the ids into IN lists.
 * getRoleRooms matches building, unit, floor or room ids against DORM_DEPT_RES, and returns an
 * empty string unless the IS_DEPT_RES_MANAGER_OPEN parameter is "1". getBedByDept matches bed ids
 * in V_DORM_STUDENTBED.
 */
package com.drarara.basedata.service.impl;

import com.drarara.basedata.service.IAreasService;
import com.drarara.basedata.service.IDormRoleService;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.SysCache;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DormRoleServiceImpl implements IDormRoleService {

	private static final Logger log = LoggerFactory.getLogger(DormRoleServiceImpl.class);
	@Autowired
	private IAreasService areasService;

	@Override
	public String getRoleRooms() {
		String isDeptResOpen = SysCache.getParamByKey("IS_DEPT_RES_MANAGER_OPEN");
		StringBuffer roomSql = new StringBuffer();
		if("1".equals(isDeptResOpen)){
			List<Long> list = new ArrayList<>();
			// Role names are matched by substring, and dept_manager is checked first, so a user
			// with both roles uses the manager list.
			if(SecureUtil.getUser().getRoleName().contains("dept_manager")){
				list = areasService.queryDeptManagerList(SecureUtil.getUserId());
			} else if(SecureUtil.getUser().getRoleName().contains("tutor")){
				list = areasService.queryTutorDeptList(SecureUtil.getUserId());
			}
			if(list !=null && list.size() > 0) {
				String dept = "";
				for (Long deptId : list) {
					// Each id is quoted and joined, e.g. ids 3 and 8 give '3','8' once the
					// trailing comma is cut below.
					dept += "'" + deptId + "',";
				}
				if(StringUtil.isNotBlank(dept)){
					dept = dept.substring(0,dept.length()-1);
					roomSql.append("(");
					roomSql.append(" b.building_id in (SELECT res_id FROM DORM_DEPT_RES where is_deleted = 0 and dept_id in ("+dept+") and res_type = 'building')");
					roomSql.append(" or b.unit_id in (SELECT res_id FROM DORM_DEPT_RES where is_deleted = 0 and dept_id in ("+dept+") and res_type = 'unit')");
					roomSql.append(" or b.floor_id in (SELECT res_id FROM DORM_DEPT_RES where is_deleted = 0 and dept_id in ("+dept+") and res_type = 'floor')");
					roomSql.append(" or b.room_id in (SELECT res_id FROM DORM_DEPT_RES where is_deleted = 0 and dept_id in ("+dept+") and res_type = 'room')");
					roomSql.append(")");
				}
			} else {
				// An empty list, including for users with neither role, falls back to the
				// department of the user's BASE_TEACHER row.
				roomSql.append("(");
				roomSql.append(" b.building_id in (SELECT res_id FROM DORM_DEPT_RES where is_deleted = 0 and dept_id = (SELECT DEPT_ID FROM BASE_TEACHER WHERE ID = '"+SecureUtil.getUserId()+"') and res_type = 'building')");
				roomSql.append(" or b.unit_id in (SELECT res_id FROM DORM_DEPT_RES where is_deleted = 0 and dept_id = (SELECT DEPT_ID FROM BASE_TEACHER WHERE ID ='"+SecureUtil.getUserId()+"') and res_type = 'unit')");
				roomSql.append(" or b.floor_id in (SELECT res_id FROM DORM_DEPT_RES where is_deleted = 0 and dept_id = (SELECT DEPT_ID FROM BASE_TEACHER WHERE ID ='"+SecureUtil.getUserId()+"') and res_type = 'floor')");
				roomSql.append(" or b.room_id in (SELECT res_id FROM DORM_DEPT_RES where is_deleted = 0 and dept_id = (SELECT DEPT_ID FROM BASE_TEACHER WHERE ID ='"+SecureUtil.getUserId()+"') and res_type = 'room')");
				roomSql.append(")");
			}
		}
		return roomSql.toString();
	}

	/**
	 * Unlike getRoleRooms, this needs no system parameter. Users with none of the listed roles get
	 * an empty string instead of the fallback.
	 */
	@Override
	public String getBedByDept(){
		StringBuffer sql = new StringBuffer();
		List<Long> list = new ArrayList<>();

		if (SecureUtil.getUser().getRoleName().contains("schoolroom_manger") ||
			SecureUtil.getUser().getRoleName().contains("dept_manager")) {				///宿管中心管理员、系部宿管负责人
			list = areasService.queryDeptManagerList(SecureUtil.getUserId());
		} else if (SecureUtil.getUser().getRoleName().contains("tutor")) {			///辅导员
			list = areasService.queryTutorDeptList(SecureUtil.getUserId());
		} else {
			return sql.toString();
		}

		if (list !=null && list.size() > 0) {
				String dept = "";
				for (Long deptId : list) {
					dept += "'" + deptId + "',";
				}
				if(StringUtil.isNotBlank(dept)) {
					dept = dept.substring(0, dept.length() - 1);
					sql.append("(");
					sql.append(" b.id in (SELECT bed_id FROM V_DORM_STUDENTBED where 1=1 and dept_id in (" + dept + "))");
					sql.append(")");
				}
		} else {
			// A listed role with an empty department list falls back to the user's BASE_TEACHER
			// department.
			sql.append("(");
			sql.append(" b.id in (SELECT bed_id FROM V_DORM_STUDENTBED where 1=1 and dept_id = (SELECT DEPT_ID FROM BASE_TEACHER WHERE ID = '" + SecureUtil.getUserId() + "'))");
			sql.append(")");
		}
		return sql.toString();
	}

	public DormRoleServiceImpl(final IAreasService areasService) {
		this.areasService = areasService;
	}
}
