/*
 * Empty model for the about screen that adds nothing to its contract.
 */
package hz.laboratory.com.cmy.about.model;

import hz.laboratory.com.cmy.about.contract.AboutContract;

public class AboutModel implements AboutContract.Model {
}
