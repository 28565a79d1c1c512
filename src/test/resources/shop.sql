-- The tests' shop: tablet tab-A has machines 1 (M200) and 2 (M100); operator oper/secret.
INSERT INTO T_SFC_MACHINE VALUES (1, 'M200', 'Mill', 0, '2026-01-02 08:30:00', NULL);
INSERT INTO T_SFC_MACHINE VALUES (2, 'M100', 'Lathe', 3, DATEADD(SECOND, -3725, GETDATE()), 10);
INSERT INTO T_SFC_MACHINE VALUES (3, 'M300', 'Press', 2, GETDATE(), NULL);
INSERT INTO T_SFC_MACHINE_PC VALUES (1, 'tab-A'), (2, 'tab-A'), (3, 'tab-B');
INSERT INTO T_SFC_MACHINE_DATA VALUES (10, 2, 1, 1, 1, 2, 42, 3);
INSERT INTO T_SFC_USER VALUES (1, 'oper', 'secret', 'Smith', 'Anna', 100), (2, 'boss', 'pw', 'Jones', 'Bob', 101);
INSERT INTO T_SFC_USERGROUP VALUES (1, 200);
INSERT INTO T_SFC_USER_PER_USERGROUP VALUES (1, 1);
INSERT INTO T_SFC_OBJECT VALUES (1, 12, 2), (2, 10, 2), (3, 20, 2), (4, 18, 2), (5, 25, 2), (6, 4, 2),
    (7, 27, 2), (8, 15, 2), (9, 29, 2), (10, 7, 2), (11, 24, 2), (12, 2, 2), (13, 99, 1);
INSERT INTO T_SFC_ACL SELECT 200, OBJECT_ID, 1 FROM T_SFC_OBJECT;
-- oper's own entries: job (10) and scrap count (24) not permitted, over the group's
INSERT INTO T_SFC_ACL VALUES (100, 2, 0), (100, 11, 0);
INSERT INTO T_SFC_JOB VALUES (1, 'J-2', 'Flanges'), (2, 'J-1', 'Brackets');
INSERT INTO T_SFC_PART_TYPE VALUES (1, 'Steel'), (2, 'Brass');
INSERT INTO T_SFC_PART VALUES (1, 'P-2', 'Flange', 1), (2, 'P-1', 'Bracket', 1), (3, 'P-3', 'Valve', 2);
INSERT INTO T_SFC_OP VALUES (1, '20', 'Drilling'), (2, '10', 'Turning');
INSERT INTO T_SFC_SCRAP_CODE VALUES (1, 'S2', 'Scratched'), (2, 'S1', 'Out of tolerance');
INSERT INTO T_SFC_COMMAND VALUES (1, 'C1', 'Inspection', 0), (2, 'C2', 'System', 1), (3, 'C0', 'Cleaning', 0);
INSERT INTO T_SFC_DOWNTIME_CODE VALUES (1, 'D1', 'No material', 0), (2, 'D2', 'Break', 1),
    (3, 'D3', 'Maintenance', 2), (4, 'D4', 'Tooling', 0);
INSERT INTO T_SFC_DT_PER_MACHINE_DATA VALUES (10, 1, 0, GETDATE(), NULL), (10, 2, 1, GETDATE(), NULL),
    (10, 4, 0, DATEADD(HOUR, -2, GETDATE()), DATEADD(HOUR, -1, GETDATE()));
