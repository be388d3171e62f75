/*
 * Holds a role name plus three groups of permission strings: named-resource, dataset, and a map of
 * further lists keyed by string. The accessors are getName and setName, so bean mapping sees the
 * property as name. The class has no Jackson annotations and is not Serializable.
 */
package com.pb.spectrum.spatial.component.acl.json;

import java.util.List;
import java.util.Map;

public final class RoleRequest
{
	private String m_roleName;
	private List<String> m_namedResourcePermissions;
	private List<String> m_datasetPermissions;
	/**
	 * Each key maps to its own list. Nothing here checks keys or list contents, and all four
	 * fields start as null.
	 */
	private Map<String, List<String>> m_otherPermissions;

	public String getName()
	{
		return m_roleName;
	}

	public void setName(String roleName)
	{
		m_roleName = roleName;
	}

	public List<String> getNamedResourcePermissions()
	{
		return m_namedResourcePermissions;
	}

	public void setNamedResourcePermissions(
			List<String> namedResourcePermissions)
	{
		m_namedResourcePermissions = namedResourcePermissions;
	}

	public List<String> getDatasetPermissions()
	{
		return m_datasetPermissions;
	}

	public void setDatasetPermissions(List<String> datasetPermissions)
	{
		m_datasetPermissions = datasetPermissions;
	}

	public Map<String, List<String>> getOtherPermissions()
	{
		return m_otherPermissions;
	}

	public void setOtherPermissions(
			Map<String, List<String>> otherPermissions)
	{
		m_otherPermissions = otherPermissions;
	}

}
