-- HSQLDB schema of appcommon: the system code table and the id counter behind P_GetMaxID.
CREATE TABLE T_SysCode (
  CodeID INTEGER NOT NULL PRIMARY KEY,
  ParentCodeID INTEGER,
  CodeName VARCHAR(100),
  CodeTypeID SMALLINT NOT NULL
);

CREATE TABLE T_MaxID (
  TableName VARCHAR(128) NOT NULL PRIMARY KEY,
  MaxID BIGINT NOT NULL
);

-- Answers a new id for the table on every call: 1, 2, 3 and on.
CREATE PROCEDURE P_GetMaxID(IN p_table VARCHAR(128), OUT p_id BIGINT)
MODIFIES SQL DATA
BEGIN ATOMIC
  MERGE INTO T_MaxID USING (VALUES (p_table)) AS s (name) ON T_MaxID.TableName = s.name
    WHEN MATCHED THEN UPDATE SET MaxID = MaxID + 1
    WHEN NOT MATCHED THEN INSERT VALUES (s.name, 1);
  SET p_id = (SELECT MaxID FROM T_MaxID WHERE TableName = p_table);
END;
