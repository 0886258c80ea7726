/*
 * Groups one relatives declaration: the declarant's identity and five lists of detail rows, each
 * row pointing back to this GUID through its DetailGUID.
 */
package com.brirador.wygljava.agent.data.entity.FamilyReport;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一份亲属关系申报：申报人与五类明细
 */
public class FamilyDetailAll implements Serializable {
    public String GUID;
    public int CreateUserID;
    public String CreateUserName;
    public int DepartmentID;
    public String DepartmentName;
    public String CreateDateTime;
    /**
     * All five lists start empty rather than null, so a new declaration can be filled by
     * appending.
     */
    public ArrayList<FamilyDetailInvestmentMeE> personalInvestList = new ArrayList<>();//本人投资
    public ArrayList<FamilyDetailInvestmentFamilyE> familyInvestList = new ArrayList<>();//亲属投资
    public ArrayList<FamilyDetailJobMeE> personalOutOfficeList = new ArrayList<>();//集团外任职-本人
    public ArrayList<FamilyDetailJobFamilyE> familyInOfficeList = new ArrayList<>();//集团内任职-亲属
    public ArrayList<FamilyDetailJobCompeteE> familyOutOfficeList = new ArrayList<>();//集团外任职-亲属
}
