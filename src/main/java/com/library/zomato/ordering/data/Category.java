/*
 * Describes a category with an id, a sort order, icons for normal and filter display, a base title
 * and a base filter title. The title and filter title are each also held in several language
 * variants. getTitle(boolean) and getFilterTitle(boolean) pick one variant from the default
 * Locale, checking the language and then the country in a fixed order. They fall back to the base
 * text when translation is off or the language is not listed. All text fields start as empty
 * strings, and the other members only read or write single fields.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;
import java.util.Locale;

public class Category implements Serializable {

	/**
	 * The id starts at 0 and the order at 1, and both constructors keep or set the same values.
	 */
	private int id = 0;
	private int order = 1;
	private String icon = "";
	private String filterIcon = "";
	private String filterIconSelected = "";
	private String title = "";
	/**
	 * Language variants of title, each returned by getTitle(true) for one locale. An unset variant
	 * stays "" and is returned as "", not replaced by title.
	 */
	private String titleHi = ""; //hindi
	private String titleId = ""; //indonesian
	private String titleTr = ""; //turkish
	private String titlePor = ""; //portuguese
	private String titlePt = ""; //portuguese-portugal
	private String titleEs = ""; //spanish
	private String titleEsCl = ""; //spanish-chile
	private String titleCs = ""; //czech
	private String titleSk = ""; //slovak
	private String titlePl = ""; //polish
	private String titleIt = ""; //italian
	/**
	 * Base filter title and its variants, chosen by getFilterTitle(true) with the same locale
	 * rules as the titles.
	 */
	private String filterTitle = "";
	private String filterTitlePor = "";
    private String filterTitleId = "";
    private String filterTitleTr = "";
    private String filterTitleHi = "";
    private String filterTitlePt = "";
    private String filterTitleEs = "";
    private String filterTitleEsCl = "";
    private String filterTitleCs = "";
    private String filterTitleSk = "";
    private String filterTitlePl = "";
    private String filterTitleIt = "";

	/**
	 * Sets the same defaults as the field initializers. The language variants keep their initial
	 * empty strings.
	 */
	public Category() {
		id = 0;
		order = 1;
		icon = "";
		filterIcon = "";
		filterIconSelected = "";
		title = "";
		filterTitle = "";
	}
	
	/**
	 * Fills only the base fields and leaves every language variant as "". On such an object
	 * getTitle(true) returns "" for any listed language until that variant's setter is called.
	 * Null arguments are stored as given.
	 */
	public Category(int id, int order, String icon, String filterIcon, String filterIconSelected, String title, String filterTitle) {
		this.id = id;
		this.order = order;
		this.icon = icon;
		this.filterIcon = filterIcon;
		this.filterIconSelected = filterIconSelected;
		this.title = title;
		this.filterTitle = filterTitle;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}


	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getFilterIcon() {
		return filterIcon;
	}

	public void setFilterIcon(String filterIcon) {
		this.filterIcon = filterIcon;
	}

	public String getFilterIconSelected() {
		return filterIconSelected;
	}

	public void setFilterIconSelected(String filterIconSelected) {
		this.filterIconSelected = filterIconSelected;
	}

	/**
	 * With translation off the result is always title. Otherwise the locale is read once and the
	 * branches are checked in order. For "pt" the country decides: PT gives titlePt, BR gives
	 * titlePor, and any other country also gives titlePt. For "es", CL gives titleEsCl and any
	 * other country gives titleEs. The other listed languages map to one field each. Example:
	 * pt_BR fails the pt/PT and "in" tests and returns titlePor, while en_US matches nothing and
	 * returns title.
	 */
	public String getTitle(boolean isTranslationAvailable) {
		if(isTranslationAvailable) {
			String langCode = Locale.getDefault().getLanguage();
			String countryCode = Locale.getDefault().getCountry();
			if(langCode.equals("tr")) {
				return titleTr;
			}
			else if(langCode.equals("hi")) {
				return titleHi;
			}
			else if(langCode.equals("pt") && countryCode.equalsIgnoreCase("PT")) {
				return titlePt;
			}
			else if(langCode.equals("in")) {
				return titleId;
			}
			else if(langCode.equals("pt") && countryCode.equalsIgnoreCase("BR")) {
				return titlePor;
			}
			else if(langCode.equals("pt")) {
				return titlePt;
			}
			else if(langCode.equals("es") && countryCode.equalsIgnoreCase("CL")) {
				return titleEsCl;
			}
			else if(langCode.equals("es")) {
				return titleEs;
			}
			else if(langCode.equals("cs")) {
				return titleCs;
			}
			else if(langCode.equals("sk")) {
				return titleSk;
			}
			else if(langCode.equals("pl")) {
				return titlePl;
			}
			else if(langCode.equals("it")) {
				return titleIt;
			}
		}
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

    /**
     * Runs the same branches as getTitle(boolean) over the filter fields and falls back to
     * filterTitle. Each method lists its own branches, so a new language has to be added to both.
     */
    public String getFilterTitle(boolean isTranslationAvailable){
        if(isTranslationAvailable) {
            String langCode = Locale.getDefault().getLanguage();
            String countryCode = Locale.getDefault().getCountry();
            if (langCode.equals("tr")) {
                return filterTitleTr;
            } else if (langCode.equals("hi")) {
                return filterTitleHi;
            } else if (langCode.equals("pt") && countryCode.equalsIgnoreCase("PT")) {
                return filterTitlePt;
            } else if (langCode.equals("in")) {
                return filterTitleId;
            } else if (langCode.equals("pt") && countryCode.equalsIgnoreCase("BR")) {
                return filterTitlePor;
            } else if (langCode.equals("pt")) {
                return filterTitlePt;
            } else if (langCode.equals("es") && countryCode.equalsIgnoreCase("CL")) {
                return filterTitleEsCl;
            } else if (langCode.equals("es")) {
                return filterTitleEs;
            } else if (langCode.equals("cs")) {
                return filterTitleCs;
            } else if (langCode.equals("sk")) {
                return filterTitleSk;
            } else if (langCode.equals("pl")) {
                return filterTitlePl;
            } else if (langCode.equals("it")) {
                return filterTitleIt;
            }
        }
        return filterTitle;
    }

	public void setFilterTitle(String filterTitle) {
		this.filterTitle = filterTitle;
	}

	public String getTitleHi() {
		return titleHi;
	}

	public void setTitleHi(String titleHi) {
		this.titleHi = titleHi;
	}

	public String getTitleId() {
		return titleId;
	}

	public void setTitleId(String titleId) {
		this.titleId = titleId;
	}

	public String getTitleTr() {
		return titleTr;
	}

	public void setTitleTr(String titleTr) {
		this.titleTr = titleTr;
	}

	/**
	 * titlePor serves pt with country BR, and titlePt serves every other Portuguese locale.
	 */
	public String getTitlePor() {
		return titlePor;
	}

	public String getTitlePt() {
		return titlePt;
	}

	public void setTitlePt(String titlePt) {
		this.titlePt = titlePt;
	}

    public String getFilterTitlePt() {
        return filterTitlePt;
    }

    public void setFilterTitlePt(String filterTitlePt) {
        this.filterTitlePt = filterTitlePt;
    }

	public void setTitlePor(String titlePor) {
		this.titlePor = titlePor;
	}

    public String getFilterTitlePor() {
        return filterTitlePor;
    }

    public void setFilterTitlePor(String filterTitlePor) {
        this.filterTitlePor = filterTitlePor;
    }

    public String getFilterTitleId() {
        return filterTitleId;
    }

    public void setFilterTitleId(String filterTitleId) {
        this.filterTitleId = filterTitleId;
    }

	public String getFilterTitleTr() {
		return filterTitleTr;
	}

	public void setFilterTitleTr(String filterTitleTr) {
		this.filterTitleTr = filterTitleTr;
	}

	public String getFilterTitleHi() {
		return filterTitleHi;
	}

	public void setFilterTitleHi(String filterTitleHi) {
		this.filterTitleHi = filterTitleHi;
	}

	public String getTitleEs() {
		return titleEs;
	}

	public void setTitleEs(String titleEs) {
		this.titleEs = titleEs;
	}

	public String getTitleEsCl() {
		return titleEsCl;
	}

	public void setTitleEsCl(String titleEsCl) {
		this.titleEsCl = titleEsCl;
	}

	public String getFilterTitleEs() {
		return filterTitleEs;
	}

	public void setFilterTitleEs(String filterTitleEs) {
		this.filterTitleEs = filterTitleEs;
	}

	public String getFilterTitleEsCl() {
		return filterTitleEsCl;
	}

	public void setFilterTitleEsCl(String filterTitleEsCl) {
		this.filterTitleEsCl = filterTitleEsCl;
	}

	public String getTitleCs() {
		return titleCs;
	}

	public void setTitleCs(String titleCs) {
		this.titleCs = titleCs;
	}

	public String getTitleSk() {
		return titleSk;
	}

	public void setTitleSk(String titleSk) {
		this.titleSk = titleSk;
	}

    public String getFilterTitleCs() {
        return filterTitleCs;
    }

    public void setFilterTitleCs(String filterTitleCs) {
        this.filterTitleCs = filterTitleCs;
    }

    public String getFilterTitleSk() {
        return filterTitleSk;
    }

    public void setFilterTitleSk(String filterTitleSk) {
        this.filterTitleSk = filterTitleSk;
    }

	public String getFilterTitlePl() {
		return filterTitlePl;
	}

	public void setFilterTitlePl(String filterTitlePl) {
		this.filterTitlePl = filterTitlePl;
	}

	public String getFilterTitleIt() {
		return filterTitleIt;
	}

	public void setFilterTitleIt(String filterTitleIt) {
		this.filterTitleIt = filterTitleIt;
	}

	/**
	 * Returns the base filter title with no locale check, unlike getFilterTitle(true). There is no
	 * matching no-argument getTitle.
	 */
	public String getFilterTitle() {
		return filterTitle;
	}

	public String getTitlePl() {
		return titlePl;
	}

	public void setTitlePl(String titlePl) {
		this.titlePl = titlePl;
	}

	public String getTitleIt() {
		return titleIt;
	}

	public void setTitleIt(String titleIt) {
		this.titleIt = titleIt;
	}

}
