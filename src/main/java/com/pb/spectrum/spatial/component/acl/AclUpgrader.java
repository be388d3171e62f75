/*
 * Rewrites the allow and deny masks of ACL entries in place, but only when the version is null or
 * "Unknown", the default version of a new LIMMetadata; otherwise the map comes back untouched.
 * upgradeImport clears masks, while upgrade moves existing allow masks into deny. Both log how
 * many entries changed and return the same map they were given.
 */
package com.pb.spectrum.spatial.component.acl;

import com.mapinfo.midev.service.namedresource.acl.Acl;
import com.mapinfo.midev.service.namedresource.acl.AclEntry;
import com.pb.spectrum.api.security.ProductSecurityPermission;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Spectrum utility to upgrade version specific ACLs into current version ACL.
 */

public final class AclUpgrader {

	private static final Logger LOGGER = LoggerFactory.getLogger(AclUpgrader.class);

	private AclUpgrader() {
	}

	public static Map<String, Acl> upgradeImport(Map<String, Acl> acls, String version) {
		if (version == null || "Unknown".equals(version)) {
			// total counts ACLs, while the other counters count changed entries, so one ACL can
			// add to them several times.
			int total = acls.size();
			int folderCount = 0;
			int resourceCount = 0;
			int datasetCount = 0;
			for (String id : acls.keySet()) {
				Acl acl = acls.get(id);

				for (AclEntry aclEntity : acl.getEntries()) {
					switch (aclEntity.getTypeName()) {
					case "Location Intelligence.Named Resources":
						if (id.endsWith("/")) {
							// do nothing if folder doesn't have ACL entities
							if (aclEntity.getAllow() == 0 && aclEntity.getDeny() == 0) {
								// This continue skips to the next entry without counting it.
								continue;
							}
							aclEntity.setAllow(0);
							aclEntity.setDeny(0);
							folderCount++;
						} else {
							boolean isChanged = false;
							int newAllowMask = aclEntity.getAllow();
							// When the allow mask ANDed with READ's mask equals 1, the entry keeps
							// only EXECUTE; any other non-zero allow mask becomes 0.
							if ((newAllowMask & ProductSecurityPermission.READ.getMask()) == 1) {
								newAllowMask = ProductSecurityPermission.EXECUTE.getMask();
								isChanged = true;
							} else if (newAllowMask != 0) {
								newAllowMask = 0;
								isChanged = true;
							}
							int newDenyMask = aclEntity.getDeny();
							if (newDenyMask != 0) {
								newDenyMask = 0;
								isChanged = true;
							}
							aclEntity.setAllow(newAllowMask);
							aclEntity.setDeny(newDenyMask);
							// An entry that was already at allow 0 and deny 0 is not counted.
							if (isChanged) {
								resourceCount++;
							}
						}
						break;
					case "Location Intelligence.Dataset.DML":
						// For dataset entries only the deny mask is cleared; allow is kept.
						if (aclEntity.getDeny() != 0) {
							aclEntity.setDeny(0);
							datasetCount++;
						}
						break;
					default:
						break;
					}

				}

			}
			LOGGER.info("Total ACLs: {}, Upgraded ACL Entities: folders {}, resources {}, dataset {}.", total, folderCount, resourceCount, datasetCount);
		}
		return acls;
	}

	public static Map<String, Acl> upgrade(Map<String, Acl> acls, String version) {
		if (version == null || "Unknown".equals(version)) {
			int total = acls.size();
			int folderCount = 0;
			int resourceCount = 0;
			for (String id : acls.keySet()) {
				Acl acl = acls.get(id);

				for (AclEntry aclEntity : acl.getEntries()) {
					switch (aclEntity.getTypeName()) {
					case "Location Intelligence.Named Resources":
						if (id.endsWith("/")) {
							if (aclEntity.getAllow() != 0) {
								// Example: folder "maps/" with allow 5 and deny 0 becomes allow 0
								// and deny 5; any earlier deny mask is overwritten.
								aclEntity.setDeny(aclEntity.getAllow());
								aclEntity.setAllow(0);
								folderCount++;
							}						
						} else {
							int allowMask = aclEntity.getAllow();
							// This is the same READ test as in upgradeImport: a passing entry gets
							// deny set to its old allow and allow set to EXECUTE's mask, and any
							// other non-zero allow moves wholly into deny.
							if ((allowMask & ProductSecurityPermission.READ.getMask()) == 1) {
								aclEntity.setDeny(allowMask);
								aclEntity.setAllow(ProductSecurityPermission.EXECUTE.getMask());
								resourceCount++;
							} else if (allowMask != 0) {
								aclEntity.setDeny(allowMask);
								aclEntity.setAllow(0);
								resourceCount++;
							}
						}
						break;
					// All other types, dataset entries included, are left as they are.
					default:
						break;
					}

				}

			}
			LOGGER.info("Total ACLs: {}, Upgraded ACL Entities: folders {}, resources {}.", total, folderCount, resourceCount);
		}
		return acls;
	}
}
