// Stand-in for the engine interface IUserInfoProvider: the current user and roles, for the MI SQL functions that ask. Not the product's code.
package com.mapinfo.midev.language.misql.function.miscellaneous;

import java.util.List;

public interface IUserInfoProvider {
    String getLoginUser();

    List<String> getLoginUserRoles();
}
