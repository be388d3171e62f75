/*
 * Reports the current user's name and roles from the Spring Security authentication held in the
 * security context.
 */
package com.pb.spectrum.spatial.component.remote;

import com.mapinfo.midev.language.misql.function.miscellaneous.IUserInfoProvider;

import java.util.ArrayList;
import java.util.List;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;

public class SpectrumUserInfoProviderImpl implements IUserInfoProvider
{
    /**
     * Returns the name of the logged in user.
     */
    @Override
    public String getLoginUser()
    {
        // The name is the principal's toString, so a principal object yields whatever text its
        // class produces; with no authentication set, this call fails.
        return SecurityContextHolder.getContext().getAuthentication().getPrincipal().toString();
    }

    /**
     * Returns the roles in which the current login user have privileges in.
     */
    @Override
    public List<String> getLoginUserRoles()
    {
        final Authentication auth = SecurityContextHolder.getContext().getAuthentication();
        final List<String> roles = new ArrayList<String>();
        // Each granted authority contributes its string, in the order returned; an authentication
        // with no authorities yields an empty list.
        for (GrantedAuthority grantedAuth : auth.getAuthorities())
        {
            roles.add(grantedAuth.getAuthority());
        }

        return roles;
    }
}
