-- Example rows for the stand-in server: one tablet (PC_NAME tablet-1) with two machines, an
-- operator 'oper' whose password is 'secret', and the codes the dialogs offer.
INSERT INTO T_SFC_MACHINE VALUES (1, 'M100', 'Lathe', 2, DATEADD(SECOND, -3725, GETDATE()), 10);
INSERT INTO T_SFC_MACHINE VALUES (2, 'M200', 'Mill', 0, GETDATE(), NULL);
INSERT INTO T_SFC_MACHINE_PC VALUES (1, 'tablet-1'), (2, 'tablet-1');
INSERT INTO T_SFC_USER VALUES (1, 'oper', 'secret', 'Smith', 'Anna', 100);
INSERT INTO T_SFC_USERGROUP VALUES (1, 200);
INSERT INTO T_SFC_USER_PER_USERGROUP VALUES (1, 1);
-- object codes are the event rows' type codes (TimeCategory): 12 logon, 10 job, 20 part, 18 operation,
-- 25 setup, 4 cycle, 27 teardown, 15 machine down, 29 user down, 7 good, 24 scrap, 2 custom
INSERT INTO T_SFC_OBJECT VALUES (1, 12, 2), (2, 10, 2), (3, 20, 2), (4, 18, 2), (5, 25, 2), (6, 4, 2),
    (7, 27, 2), (8, 15, 2), (9, 29, 2), (10, 7, 2), (11, 24, 2), (12, 2, 2);
INSERT INTO T_SFC_ACL SELECT 200, OBJECT_ID, 1 FROM T_SFC_OBJECT;
INSERT INTO T_SFC_MACHINE_DATA VALUES (10, 1, 1, 1, 1, 1, 42, 3);
INSERT INTO T_SFC_JOB VALUES (1, 'J-1', 'Brackets'), (2, 'J-2', 'Flanges');
INSERT INTO T_SFC_PART_TYPE VALUES (1, 'Steel'), (2, 'Brass');
INSERT INTO T_SFC_PART VALUES (1, 'P-1', 'Bracket', 1), (2, 'P-2', 'Flange', 1), (3, 'P-3', 'Valve', 2);
INSERT INTO T_SFC_OP VALUES (1, '10', 'Turning'), (2, '20', 'Drilling');
INSERT INTO T_SFC_SCRAP_CODE VALUES (1, 'S1', 'Out of tolerance'), (2, 'S2', 'Scratched');
INSERT INTO T_SFC_COMMAND VALUES (1, 'C1', 'Inspection', 0), (2, 'C2', 'System', 1);
INSERT INTO T_SFC_DOWNTIME_CODE VALUES (1, 'D1', 'No material', 0), (2, 'D2', 'Break', 1), (3, 'D3', 'Maintenance', 2);
INSERT INTO T_SFC_DT_PER_MACHINE_DATA VALUES (10, 1, 0, GETDATE(), NULL), (10, 2, 1, GETDATE(), NULL);
