/*
 * Stand-in: the system service's dept tree node (org.springblade.system.vo.DeptTreeVO); no served package holds it.
 */
package org.springblade.system.vo;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import lombok.Data;
import org.springblade.core.tool.node.INode;

import java.util.ArrayList;
import java.util.List;

@Data
public class DeptTreeVO implements INode<INode> {
	private static final long serialVersionUID = 1L;

	@JsonSerialize(using = ToStringSerializer.class)
	private Long id;
	@JsonSerialize(using = ToStringSerializer.class)
	private Long parentId;
	@JsonInclude(JsonInclude.Include.NON_EMPTY)
	private List<INode> children;
	private Boolean hasChildren;
	private String title;
	@JsonSerialize(using = ToStringSerializer.class)
	private Long key;
	@JsonSerialize(using = ToStringSerializer.class)
	private Long value;
	private String label;
	private String code;
	/** node level, e.g. LEVEL_DEPT, LEVEL_MAJOR, LEVEL_CLASS */
	private String level;
	/** "1": the node's children are loaded when it is opened */
	private String isTriggerLoad;
	private Boolean disabled;
	/** 机构类别 */
	private String classes;
	private String grade;

	@Override
	public List<INode> getChildren() {
		if (this.children == null) {
			this.children = new ArrayList<>();
		}
		return this.children;
	}
}
