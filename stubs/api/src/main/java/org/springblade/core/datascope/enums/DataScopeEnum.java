/*
 * Stand-in for org.springblade.core.datascope.enums.DataScopeEnum of the served blade-core-datascope
 * 3.7.1, which lacks the scope types the project uses beyond the first five. Same name, so it
 * comes before the served class on the classpath (the stubs jar is declared ahead of the toolkit);
 * the first five constants keep the served types and descriptions, so the served interceptor and
 * handler work as before. The added types are handled by BasedataDataScopeHandler.
 */
package org.springblade.core.datascope.enums;

public enum DataScopeEnum {

	/**
	 * 全部数据
	 */
	ALL(1, "全部"),

	/**
	 * 本人可见
	 */
	OWN(2, "本人可见"),

	/**
	 * 所在机构可见
	 */
	OWN_DEPT(3, "所在机构可见"),

	/**
	 * 所在机构及子级可见
	 */
	OWN_DEPT_CHILD(4, "所在机构及子级可见"),

	/**
	 * 自定义
	 */
	CUSTOM(5, "自定义"),

	/**
	 * 教学班级（所带班级）可见
	 */
	TEACHER_CLASSES(6, "所带班级可见"),

	/**
	 * 宿管部楼栋管理员：所管楼栋可见
	 */
	BUILDING_ADMIN(7, "所管楼栋可见"),

	/**
	 * 部门负责人：所管部门可见
	 */
	DEPT_MANAGER(8, "所管部门可见"),

	/**
	 * 辅导员：所管年级下班级可见
	 */
	GRADE_TEACHER_CLASSES(9, "所管年级班级可见"),

	/**
	 * 毕业生管理：所管部门及培养层次可见
	 */
	GRADUATE_ADMIN(10, "毕业生管理可见"),

	/**
	 * 楼层管理：所管宿舍资源（楼栋/单元/楼层）可见
	 */
	FLOOR_MANAGER(11, "所管楼层可见"),

	/**
	 * 房间管理：所管宿舍资源（楼栋/单元/楼层/房间）可见
	 */
	ROOM_MANAGER(12, "所管房间可见");

	private final int type;
	private final String description;

	DataScopeEnum(int type, String description) {
		this.type = type;
		this.description = description;
	}

	public int getType() {
		return type;
	}

	public String getDescription() {
		return description;
	}

	public static DataScopeEnum of(Integer dataScopeType) {
		if (dataScopeType == null) {
			return null;
		}
		for (DataScopeEnum scope : values()) {
			if (scope.type == dataScopeType) {
				return scope;
			}
		}
		return null;
	}

}
