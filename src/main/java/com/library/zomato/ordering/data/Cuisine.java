/*
 * Holds a cuisine's id, key and image URL, a base name with language variants, and a
 * categoriesAvailable string, each behind a plain getter and setter. It is Serializable. It has no
 * method that picks a language variant; the variant fields follow the language set of Category's
 * title fields. Every string starts as "", so an unset variant reads back as an empty string
 * rather than null.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;

public class Cuisine implements Serializable {
    /**
     * Has no initializer, so id is 0 until setId is called.
     */
    private int id;
    private String key = "";
    private String imageUrl = "";
    private String name = "";
    /**
     * nameTr through nameIt each hold one translated name. Nothing ties them to name, so any of
     * them can stay "" while name is set.
     */
    private String nameTr = "";
    private String nameHi = "";
    private String nameId = "";
    private String namePor = "";
    /**
     * Two Portuguese variants are kept, as with Category's titlePor and titlePt. Nothing in this
     * class chooses between them.
     */
    private String namePt = "";
    private String nameEs = "";
    private String nameEsCl = "";
    private String nameCs = "";
    private String nameSk = "";
    private String namePl = "";
    private String nameIt = "";
    /**
     * Stored as a single string, with no parsing or format check in this class.
     */
    private String categoriesAvailable = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

	public String getNameHi() {
		return nameHi;
	}

	public void setNameHi(String nameHi) {
		this.nameHi = nameHi;
	}

	public String getNameTr() {
		return nameTr;
	}

	public void setNameTr(String nameTr) {
		this.nameTr = nameTr;
	}

	public String getNameId() {
		return nameId;
	}

	public void setNameId(String nameId) {
		this.nameId = nameId;
	}

	public String getNamePor() {
		return namePor;
	}

	public void setNamePor(String namePor) {
		this.namePor = namePor;
	}

	public String getNameEs() {
		return nameEs;
	}

	public void setNameEs(String nameEs) {
		this.nameEs = nameEs;
	}

	public String getNameEsCl() {
		return nameEsCl;
	}

	public void setNameEsCl(String nameEsCl) {
		this.nameEsCl = nameEsCl;
	}

	public String getCategoriesAvailable() {
		return categoriesAvailable;
	}

    public String getNamePt() {
        return namePt;
    }

    public void setNamePt(String namePt) {
        this.namePt = namePt;
    }

	public void setCategoriesAvailable(String categoriesAvailable) {
		this.categoriesAvailable = categoriesAvailable;
	}

	public String getNameCs() {
		return nameCs;
	}

	public void setNameCs(String nameCs) {
		this.nameCs = nameCs;
	}

	public String getNameSk() {
		return nameSk;
	}

	public void setNameSk(String nameSk) {
		this.nameSk = nameSk;
	}

	public String getNamePl() {
		return namePl;
	}

	public void setNamePl(String namePl) {
		this.namePl = namePl;
	}

	public String getNameIt() {
		return nameIt;
	}

	public void setNameIt(String nameIt) {
		this.nameIt = nameIt;
	}

}
