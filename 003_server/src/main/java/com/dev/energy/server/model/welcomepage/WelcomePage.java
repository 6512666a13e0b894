/*
 * Server-side welcome-page entry holding a key, value, description, reference model and
 * energy-page flag, whose identity rests on the key alone; genClientWelcomePage turns it into the
 * client model object.
 */
package com.dev.energy.server.model.welcomepage;

import com.dev.energy.server.model.Entity;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class WelcomePage extends Entity {

    private String key;
    private String value;
    private boolean isenergyPage;
    private String refModel;
    private String description;

    /**
     * Only key is compared, so pages with equal keys are equal whatever their other fields; two
     * null keys also compare equal, and a null or non-WelcomePage argument gives false.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof WelcomePage))
            return false;
        WelcomePage castOther = (WelcomePage) other;
        return new EqualsBuilder().append(key, castOther.getKey()).isEquals();
    }

    @Override
    public int hashCode() {
        // Hashes the key alone, matching equals so equal pages share a hash code.
        return new HashCodeBuilder().append(key).toHashCode();
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Both accessor pairs for the flag read and write the single isenergyPage field.
     */
    public boolean isenergyPage() {
        return isenergyPage;
    }

    public boolean getIsenergyPage() {
        return isenergyPage;
    }

    public void setenergyPage(boolean isenergyPage) {
        this.isenergyPage = isenergyPage;
    }

    public void setIsenergyPage(boolean isenergyPage) {
        this.isenergyPage = isenergyPage;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Copies description, key, flag and value into a new client object; refModel is not copied.
     */
    public com.dev.energy.client.model.WelcomePage genClientWelcomePage() {
        com.dev.energy.client.model.WelcomePage page = new com.dev.energy.client.model.WelcomePage();
        page.setDescription(this.getDescription());
        page.setKey(this.getKey());
        page.setenergyPage(this.isenergyPage());
        page.setValue(this.getValue());
        return page;
    }

    public String getRefModel() {
        return refModel;
    }

    public void setRefModel(String refModel) {
        this.refModel = refModel;
    }
}
